// Stand-in for the XPopup library (com.lxj:xpopup), which no registry serves: the animation kinds that the app names.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter,
    TranslateFromBottom,
    TranslateFromLeft,
    TranslateFromTop,
    TranslateFromRight
}
