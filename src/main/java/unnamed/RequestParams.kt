package unnamed

import org.json.JSONObject

/** A request's JSON body made from name-value pairs. */
class RequestParams(vararg params: Pair<String, Any?>) : JSONObject(mapOf(*params))
