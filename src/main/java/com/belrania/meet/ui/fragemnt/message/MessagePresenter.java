/*
 * Turns each MessageContract request into a named command sent over the shared socket client and
 * routes the reply to the matching view callback. Each method builds a RequestMsgPackage from a
 * command name and arguments, sends it with request expecting a String body, and passes the raw
 * text on unparsed. Parsing is left to the view.
 */
package com.belrania.meet.ui.fragemnt.message;

import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.BasePresenterImpl;
import com.belrania.meet.utils.RequestMsgPackage;

public class MessagePresenter extends BasePresenterImpl<MessageContract.View> implements MessageContract.Presenter {

  /**
   * The shared singleton client, the same one whose connection MessageFragment checks and
   * re-establishes.
   */
  MinaClient minaClient = MinaClient.getInstance();
  @Override
  public void getMessageList(Object object) {



      RequestMsgPackage rmp = new RequestMsgPackage("Meet.history", object);
      minaClient.request(rmp, String.class, new ResponseListener<String>() {
        @Override
        public void onResponse(String data) {
          // Exceptions thrown by the view, such as a parse error or a null data, are caught and
          // printed so they never reach the client's callback.
          try {
            mView.getMessageListSuccess(data);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFailure(Throwable error) {
          try {
            // getMessage() can return null, and the view receives that value as it is.
            mView.getMessageListError(error.getMessage());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });

  }

  @Override
  public void getMessageListSys(Object object) {
    RequestMsgPackage rmp = new RequestMsgPackage("Meet.announcement", object);
    minaClient.request(rmp, String.class, new ResponseListener<String>() {
      @Override
      public void onResponse(String data) {
        try {
          mView.getMessageListSysSuccess(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Throwable error) {
        try {
          mView.getMessageListSysError(error.getMessage());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void setHistorySetRead(int ID, boolean mark) {
    // Sends the entry id and the mark flag as the two command arguments; on success the view
    // reloads history.
    RequestMsgPackage rmp = new RequestMsgPackage("Meet.historySetRead",ID,mark);
    minaClient.request(rmp, String.class, new ResponseListener<String>() {
      @Override
      public void onResponse(String data) {
        try {
          mView.setHistorySetReadSuccess(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Throwable error) {
        try {
          mView.setHistorySetReadError(error.getMessage());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }


  @Override
  public void announcementSetRead(int ID, boolean mark) {
    // Works like setHistorySetRead, but for an announcement id. The error path calls
    // announcementSetReaddError.
    RequestMsgPackage rmp = new RequestMsgPackage("Meet.announcementSetRead",ID,mark);
    minaClient.request(rmp, String.class, new ResponseListener<String>() {
      @Override
      public void onResponse(String data) {
        try {
          mView.announcementSetReadSuccess(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Throwable error) {
        try {
          mView.announcementSetReaddError(error.getMessage());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
}
