package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/** One earbuds popup style of the catalogue: the catalogue entry and the style that draws it. */
data class AirpodsWidget(val bean: WidgetInfoBean, val style: AirpodsStyleEnum)
