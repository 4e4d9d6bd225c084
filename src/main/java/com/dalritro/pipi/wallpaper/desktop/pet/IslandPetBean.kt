/*
 * Serializable holder that pairs a pet enum value with an ad-unlock flag and optional widget info.
 * It reports itself as having no author photo and no VIP features.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.ExecAuthor

@Keep
class IslandPetBean : Serializable, ExecAuthor {
    var pet: IslandPetEnum = IslandPetEnum.Null

    var petAdUnlock:Boolean = false

    var widgetInfoBean: WidgetInfoBean? = null

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecId(): String {
        // The id is the pet's icon resource number, so two beans with the same pet share one id.
        return pet.petIconId.toString()
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }

    companion object Factory {
        fun createEmpty(): IslandPetBean {
            val bean = IslandPetBean()
            bean.pet = IslandPetEnum.Null
            return bean
        }
    }
}
