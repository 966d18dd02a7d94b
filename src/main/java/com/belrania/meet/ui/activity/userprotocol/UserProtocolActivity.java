/*
 * Shows a fixed user service agreement screen. onCreate inflates the layout, binds the annotated
 * views through ButterKnife, then calls initView to set the title from a string resource and the
 * body from a literal. The only click handled is the back row, which closes the activity. The
 * presenter type appears in the generic signature, but this class makes no calls to it.
 */
package com.belrania.meet.ui.activity.userprotocol;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrania.meet.R;
import com.belrania.meet.mvp.MVPBaseActivity;
import com.belrania.meet.utils.ViewTools;

public class UserProtocolActivity extends MVPBaseActivity<UserProtocolContract.View,UserProtocolPresenter> implements UserProtocolContract.View,View.OnClickListener{

    /**
     * These view fields are filled in by ButterKnife.bind in onCreate, so they stay null until
     * that call has run and must not be touched earlier.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_head_setting)
    RelativeLayout rlHeadSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_context)
    TextView tvContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        // Binding has to follow setContentView, because ButterKnife looks up the annotated ids in
        // the content view that was just inflated; bound any earlier, it could not find them for
        // initView to use.
        ButterKnife.bind(this);
        // initView runs last, once the views are bound, since it writes straight into tvTitle and
        // tvContext.
        initView();
    }


    @Override
    public void initView() {
        // The title comes from a string resource, so its text follows the device's resource
        // configuration.
        ViewTools.setTextViewText(tvTitle,getResources().getString(R.string.meet_user_text));
        // The agreement body is one Chinese string literal built by concatenation. Single line
        // breaks separate clauses and double line breaks separate sections. It is not read from
        // resources, so changing the agreement means editing this code.
        tvContext.setText("一、特别提示\n" +
                "示例企业（以下简称“MEET”）提醒您（用户）在注册成为MEET宠物app用户之前，请认真阅读本《MEET用户服务协议》（以下简称“协议”），确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本协议。您的注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。若您不同意本协议，或对本协议中的条款存在任何疑问，请您立即停止MEET用户注册程序，并可以选择不使用本软件服务。\n" +
                "本协议约定MEET与用户之间关于“MEET”软件服务（以下简称“服务”）的权利义务。“用户”是指注册、登录、使用本服务的个人、单位。本协议可由MEET随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本APP中查阅最新版协议条款。在修改协议条款后，如果用户不接受修改后的条款，请立即停止使用MEET提供的服务，用户继续使用MEET提供的服务将被视为接受修改后的协议。\n\n" +
                "二、账号注册\n" +
                "1、用户在使用本服务前需要注册一个“MEET”账号。“MEET”账号应当使用手机号码绑定注册，请用户使用尚未与“MEET”账号绑定的手机号码，以及未被MEET根据本协议封禁的手机号码注册账号。MEET可以根据用户需求或产品需要对账号注册和绑定的方式进行变更，而无须事先通知用户。\n" +
                "2、如果注册申请者有被MEET封禁的先例或涉嫌虚假注册及滥用他人名义注册，及其他不能得到许可的理由，MEET将拒绝其注册申请。\n" +
                "3、注册成功后，用户可通过MEET宠物APP中的个人信息界面浏览或更改个人信息。\n\n" +
                "三、服务内容\n" +
                "1、MEET宠物APP是由MEET提供的相关宠物智能产品辅助软件，具体服务内容由MEET根据实际情况提供,包括但不限于:\n" +
                "(1)绑定智能设备后，可以查看和控制相应的智能设备，并获取相应数据反馈。\n" +
                "(2)发布APP最新版本与MEET官方信息。\n" +
                "2、所有发给用户的通告及其他消息都可通过APP或者用户所提供的联系方式发送。\n\n" +
                "四、账户安全\n" +
                "1、用户对用户名和密码的安全负全部责任,同时对以其用户名进行的所有活动和事件负全责。\n" +
                "2、用户对密码加以妥善保管,切勿将密码告知他人,不得以任何形式擅自转让或授权他人使用自己的MEET用户名，因密码保管不善而造成的所有损失由用户自行承担。\n" +
                "3、如果用户泄漏了密码,有可能导致不利的法律后果,因此不管任何原因导致用户的密码安全受到威胁,应该立即和MEET客服人员取得联系,否则后果自负。\n\n" +
                "用户使用规范\n" +
                "禁止利用手段批量建立虚假账号。\n" +
                "禁止盗用他人个人信息或手机。\n" +
                "严谨侵害和盗用任何MEET知识产权及相关信息。\n" +
                "禁止违法行为。\n\n" +
                "六、服务的变更、中断、终止\n" +
                "1、因服务器中断或设备故障、升级等技术原因而中断或变更服务，MEET将视情况提前或事后告知用户。\n" +
                "2、在下列情况下,MEET有权终止向用户提供服务；\n" +
                "（1）在用户违反本服务协议相关规定时。\n" +
                "（2）利用MEET软件或产品宣传垃圾信息或广告。\n" +
                "（3）利用手段损毁MEET名誉影响或影响MEET正常经营。\n" +
                "（4）以及其他MEET认为需要终止服务的情况。\n" +
                "2、服务终止后，MEET没有义务为用户保留原账号中或与之相关的任何信息，或转发任何未曾阋读或发送的信息给用户或第三方。\n" +
                "3、用户理解并同意，即便在本协议终止及用户的服务被终止后，MEET仍有权：\n" +
                "（1）继续续保存您的用户信息；\n" +
                "（2）继续向用户主张在其使用MEET服务期间因违反法律法规、本协议及平台规则而应承担的责任。\n\n" +
                "七、服务条款修改\n" +
                "1、MEET有权随时修改本服务条款的任何内容，一旦本服务条款的任何内容发生变动，MEET将会通过适当方式向用户提示修改内容。\n" +
                "2、如果不同意MEET对本服务条款所做的修改，用户有权停止使用软件服务。\n" +
                "3、如果用户继续使用网络服务，则视为用户接受MEET对本服务条款所做的修改。\n\n" +
                "八、免责与赔偿声明\n" +
                "1、若MEET已经明示其服务提供方式发生变更并提醒用户应当注意事项，用户未按要求操作所产生的一切后果由用户自行承担。\n" +
                "2、用户明确同意其使用MEET所存在的风险将完全由其自己承担，因其使用MEET而产生的一切后果也由其自己承担。\n" +
                "3、用户同意保障和维护MEET及其他用户的利益，由于用户在使用MEET有违法、不真实、不正当、侵犯第三方合法权益的行为，或用户违反本协议项下的任何条款而给MEET及任何其他第三方造成损失，用户同意承担由此造成的损害赔偿责任。\n\n" +
                "九、隐私声明\n" +
                "1、信息使用：\n" +
                "（1）MEET不会向任何人出售或出借用户的个人信息，除非事先得到用户的许可；\n" +
                "（2）MEET亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播用户的个人信息。任何用户如从事上述活动，一经发现，MEET有权立即终止与该用户的服务协议，查封其账号；\n" +
                "（3）为达到服务用户的目的，MEET可能通过使用用户的个人信息，向用户提供服务，包括但不限于向用户发出产品和服务信息，或者与MEET合作伙伴共享信息以便他们向用户发送有关其产品和服务的信息。\n" +
                "2、信息披露：用户的个人信息将在下述情況下部分或全部被披露：\n" +
                "（1）经用用户同意，向第三方披露；\n" +
                "（2）根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
                "（3）如果用户出现违反中国有关法律或者政策的情况，需要向第三方披露；\n" +
                "（4）为提供用户所要求的产品和服务，而必须和第三方分享用户的个人信息。\n\n" +
                "知识产权保护\n" +
                "1、MEET的商品、业务、商标以及通过本公司途径所展示相关原创内容的知识产权都归属MEET，用户不得在未经MEET许可的情况下进行复制、发布与出版。\n\n" +
                "十一、其他\n" +
                "1、MEET郑重提醒用户注意本协议中免除MEET来责任和和限制用户权利的条款，请用户仔细阅读，自主考虑风险。未成年人应在法定监护人的陪同下阅读本协议。\n" +
                "2、本协议的效力、解释及纠纷的解决，适用于中华人民共和国法律。若用户和MEET之间发生任何纠纷或争议，首先应友好协解决，协商不成的，用户同意将纠纷或争议提交MEET住所地有管辖权的人民法院管辖。\n" +
                "3、本协议的任何条款无论因何种原因无效或不具可执行性，其余条款仍有效，对双方具有约束力。\n" +
                "4、本协议最终解释权归示例企业所有，并保留一切解释和修改的权力。\n" +
                "5、本协议自2019年10月1日起适用。");
    }

    @Override
    @OnClick({R.id.rl_back})
    public void onClick(View v){
        // The id check ignores any other view passed in, and finish() returns to the previous
        // screen.
        if (v.getId() == R.id.rl_back){
            finish();
        }
    }
}
