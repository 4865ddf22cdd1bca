/*
 * Wraps Gson to turn objects into JSON strings and back, using one shared Gson instance for most
 * calls. deserializeList first parses the text as a list of JsonObject and then converts each
 * element to the given class. The overload that takes a pattern builds a separate pretty-printing
 * Gson with that date format.
 */
package com.ralrorex.base.util

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object JsonSerializerHelper {
    private val gson: Gson = Gson()


    fun <T> serialize(t: T, tClass: Class<T>?): String {
        return gson.toJson(t,tClass)
    }

    fun <T> deserialize(jsonString: String?, tClass: Class<T>?): T {
        return gson.fromJson(jsonString,tClass)
    }

    fun <T> deserializeList(jsonString: String?, clazz: Class<T>?): ArrayList<T> {
        // The anonymous TypeToken subclass keeps the full ArrayList<JsonObject> type at runtime,
        // so Gson yields JsonObject elements.
        val type: Type =
            object : TypeToken<ArrayList<JsonObject>>() {}.type
        val jsonObjects = Gson().fromJson<ArrayList<JsonObject>>(jsonString, type)
        val arrayList = ArrayList<T>()
        for (jsonObject in jsonObjects) {
            arrayList.add(Gson().fromJson(jsonObject, clazz))
        }
        return arrayList
    }

    fun <T> getJsonFromBean(bean: T): String {
        return gson.toJson(bean)
    }

    fun <T> getJsonFromBean(bean: T, pattern: String?): String {
        return gson.newBuilder().setPrettyPrinting().setDateFormat(pattern).create().toJson(bean)
    }

    fun <T> getJsonFromArray(list: MutableList<out T>?): String {
        return gson.toJson(list)
    }
}
