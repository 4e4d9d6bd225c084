// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: the base of its pages and the result they hand back.
package com.luck.picture.lib.basic;

import android.content.Intent;
import androidx.fragment.app.Fragment;

public abstract class PictureCommonFragment extends Fragment {

    /** A page's result: its code and data (the nested class keeps the name the code uses). */
    public static class u8f6cu7545u73a9u8f6cu8f6cu8f6cu8f6c {
        public final int mResultCode;
        public final Intent mResultData;

        public u8f6cu7545u73a9u8f6cu8f6cu8f6cu8f6c(int resultCode, Intent data) {
            this.mResultCode = resultCode;
            this.mResultData = data;
        }
    }
}
