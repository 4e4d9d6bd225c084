package unnamed

import org.json.JSONObject

/** 请求体: 键值对组成的 JSON */
class ParamsBody(vararg pairs: Pair<String, Any?>) : JSONObject() {
    init {
        pairs.forEach { (key, value) -> put(key, value) }
    }
}
