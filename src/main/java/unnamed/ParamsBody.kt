package unnamed

import org.json.JSONObject

/** 请求体: 键值对组成的 JSON */
class ParamsBody(vararg pairs: Pair<String, Any?>) {
    val json: JSONObject = JSONObject().apply { pairs.forEach { (key, value) -> put(key, value) } }

    override fun toString(): String = json.toString()
}
