// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_pwd_protect.
package kotlinx.android.synthetic.main.dialog_pwd_protect.view

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

val View.pwdProtectView: TextLockSecretProtectionView get() = findViewById(R.id.pwdProtectView)
