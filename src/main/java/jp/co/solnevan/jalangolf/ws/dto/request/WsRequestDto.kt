/*
 * Turns an object's public fields into string parameters by reflection. Lists are joined with
 * commas, Strings are used as they are, and other types or empty results are left out.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException

import calvizo.core.util.StringUtil

open class WsRequestDto {
    /**
     * Collects the non-empty public String and List fields as request parameters.
     */
    open fun toHashMap(): HashMap<String, String>? {

        val out = HashMap<String, String>()
        // Class.getFields returns only public fields, inherited ones included, so Kotlin
        // properties without @JvmField, whose backing fields are private, are not collected.
        val fields = javaClass.fields

        for (f in fields) {

            val key = f.name
            try {
                val value: String
                if (f.get(this) is List<*>) {
                    // Example: a List holding "a" and "b" becomes "a,b".
                    value = StringUtil.join(f.get(this) as Collection<*>, ",")
                }else if(f.get(this) is String){
                    value = f.get(this) as String
                }else {
                    value = ""
                }

                if (StringUtil.isNotEmpty(value)) {
                    out.put(key, value)
                }

            } catch (e: IllegalArgumentException) {
                throw JalanGolfRuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw JalanGolfRuntimeException(e)
            }

        }
        return out
    }
}
