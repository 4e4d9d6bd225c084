package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 宠物列表: 服务端的宠物分页列表, 以及桌面上已添加的宠物.
 */
class PetPresenter {

    private var view: BaseCallback? = null

    fun attachView(view: BaseCallback): PetPresenter {
        this.view = view
        return this
    }

    /** 桌面上已添加的宠物 */
    fun requestPets() {
        (view as? PetView)?.showPets(ArrayList(PetManager.petViews.map { it.petBean }))
    }

    fun loadPets(page: Int, pageSize: Int) {
        val body = JSONObject().put("page", page).put("pageSize", pageSize)
        ReportSender().post(PET_LIST_PATH, body, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val pets = try {
                    GsonUtils.fromJson<ArrayList<PetBean>>(
                        json?.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(PetBean::class.java)
                    )
                } catch (e: Exception) {
                    null
                }
                if (pets == null) onFailure(json) else (view as? PetListCallback)?.onPetsLoaded(pets)
            }

            override fun onFailure(json: JSONObject?) {
                view?.onLoadError(-1)
            }
        })
    }

    fun loadPage(page: Int, pageSize: Int) = loadPets(page, pageSize)

    companion object {
        const val PET_LIST_PATH = "api/pet/list"

        /** 宠物已加入桌面, 各列表刷新已添加状态 */
        fun notifyPetAdded(bean: PetBean) {
            EventBus.getDefault().post(PetRefreshEvent())
        }
    }
}
