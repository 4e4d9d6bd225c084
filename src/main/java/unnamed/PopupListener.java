/*
 * Receives callbacks about a popup from the XPopup library, and every method is passed the
 * BasePopupView it concerns, so one listener can serve several popups.
 */
package unnamed;

import com.lxj.xpopup.core.BasePopupView;

/**
 * POPUP监听器
 */
public interface PopupListener {

    void onCreate(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onScroll(BasePopupView popupView, int curPos, float positionOffset, boolean isBottom);

    void onDismiss(BasePopupView popupView);

    void onBeforeDismiss(BasePopupView popupView);

    void onHide(BasePopupView popupView);

    void onPageSelected(BasePopupView popupView, int pos);

    boolean onBackPressed(BasePopupView popupView);

    void onDrag(BasePopupView popupView);

}
