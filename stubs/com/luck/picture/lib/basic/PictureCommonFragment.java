// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: the base of its pages and the result they hand back.
package com.luck.picture.lib.basic;

import android.content.Intent;
import androidx.fragment.app.Fragment;

public abstract class PictureCommonFragment extends Fragment {

    /** A page's result: its code and data. */
    public static class SelectorResult {
        public final int mResultCode;
        public final Intent mResultData;

        public SelectorResult(int resultCode, Intent data) {
            this.mResultCode = resultCode;
            this.mResultData = data;
        }
    }
}
