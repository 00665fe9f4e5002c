/*
 * onClick hands the mPopup field and the clicked view to onPopupClick; if mPopup was never
 * assigned, the callback receives null.
 */
package app.popup;

import android.view.View;

import razerdp.widget.QuickPopup;

public abstract class PopupClickListener implements View.OnClickListener {
    public QuickPopup mPopup;

    @Override
    @Deprecated
    public void onClick(View v) {
        onPopupClick(mPopup, v);
    }


    /**
     * 点击回调
     *
     * @param popup {@link QuickPopup}
     * @param v     view
     */
    public abstract void onPopupClick(QuickPopup popup, View v);

}
