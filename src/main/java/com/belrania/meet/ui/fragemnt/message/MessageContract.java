/*
 * Declares the message screen's contract between view and presenter. The presenter requests the
 * history and announcement lists and marks single items read. The view receives each outcome as a
 * success or error callback carrying the response text.
 */
package com.belrania.meet.ui.fragemnt.message;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

public class MessageContract {
    interface  View extends BaseView {
        void getMessageListSuccess(String data);

        void getMessageListError(String data);

        void getMessageListSysSuccess(String data);

        void getMessageListSysError(String data);

        void setHistorySetReadSuccess(String data);

        void setHistorySetReadError(String data);

        void announcementSetReadSuccess(String data);

        void announcementSetReaddError(String data);
    };
    interface  Presenter extends BasePresenter<View> {

        void getMessageList(Object object);

        void getMessageListSys(Object object);

        /**
         * ID is the id of an entry from the fetched history list, and mark is passed unchanged
         * into the server request.
         */
        void setHistorySetRead(int ID, boolean mark);

        void announcementSetRead(int ID, boolean mark);
    };

}
