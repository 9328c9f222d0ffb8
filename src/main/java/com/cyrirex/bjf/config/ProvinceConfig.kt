/*
 * Reads a JSON array of place records and rebuilds it into a three-level tree of provinces, cities
 * and districts, held in this singleton as parallel name and id lists. Records are first grouped
 * by parent_id, then walked from the top level down. Index i in the province lists matches index i
 * in the city lists, and [i][j] in the city lists matches [i][j] in the district lists.
 * initJsonData must run before the lists are read. The lists are never cleared, so a second call
 * appends another full copy.
 */
package com.cyrirex.bjf.config

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyrirex.bjf.bean.Province

object ProvinceConfig {



    /**
     * 省份信息
     */
    val mListProvince: MutableList<String> by lazy {
        ArrayList<String>()
    }

    val mListProvinceCode: MutableList<String> by lazy {
        ArrayList<String>()
    }

    /**
     * 城市信息
     */
    val mListCity: ArrayList<ArrayList<String>> by lazy {
        ArrayList<ArrayList<String>>()
    }

    val mListCityCode: ArrayList<ArrayList<String>> by lazy {
        ArrayList<ArrayList<String>>()
    }

    /**
     * 区县信息
     */
    val mListDistrict: ArrayList<ArrayList<ArrayList<String>>> by lazy {
        ArrayList<ArrayList<ArrayList<String>>>()
    }

    val mListDistrictCode: ArrayList<ArrayList<ArrayList<String>>> by lazy {
        ArrayList<ArrayList<ArrayList<String>>>()
    }

    //读取省市县json数据
    fun initJsonData(context: Context) {
        // Any read or parse exception is swallowed silently, leaving the lists as they were at
        // that point, often empty.
        try {
            val jsonData = JsonUtils.initJsonData(context, "province.json");//获取json文件数据
            //gson数据解析
            val provinceList = Gson().fromJson<ArrayList<Province>>(
                jsonData,
                object : TypeToken<ArrayList<Province>>() {
                }.type
            )
            // Grouping every record under its parent_id lets each level find its children with one
            // map lookup instead of rescanning the whole list.
            val cacheBeans = hashMapOf<String, ArrayList<Province>>()
            provinceList.forEach {
                var caches = cacheBeans[it.parent_id]
                if (caches == null) {
                    caches = arrayListOf()
                    caches.add(it)
                    cacheBeans[it.parent_id] = caches
                }else{
                    caches.add(it)
                }
            }

            // Records whose parent_id is "0" form the top level; if that key is absent, every list
            // stays empty.
            cacheBeans["0"]?.forEach {
                mListProvince.add(it.name)
                mListProvinceCode.add(it.id)

                // Empty lists are still added for a province with no children, so the indexes stay
                // aligned across all six lists.
                val citys: ArrayList<String> = arrayListOf()
                val cityCodes: ArrayList<String> = arrayListOf()
                val district: ArrayList<ArrayList<String>> = arrayListOf()
                val districtCodes: ArrayList<ArrayList<String>> = arrayListOf()

                cacheBeans[it.id]?.forEach{ item1 ->
                    citys.add(item1.name)
                    cityCodes.add(item1.id)

                    val districtItems: ArrayList<String> = arrayListOf()
                    val districtCodeItems: ArrayList<String> = arrayListOf()
                    // Example: province id "1", city "101" with parent "1", district "10101" with
                    // parent "101" ends up at mListProvince[0], mListCity[0][0] and
                    // mListDistrict[0][0][0].
                    cacheBeans[item1.id]?.forEach { item2 ->
                        districtItems.add(item2.name)
                        districtCodeItems.add(item2.id)
                    }
                    district.add(districtItems)
                    districtCodes.add(districtCodeItems)
                }
                mListCity.add(citys)
                mListCityCode.add(cityCodes)
                mListDistrict.add(district)
                mListDistrictCode.add(districtCodes)
            }
        } catch (e: Exception) {
        }
    }
}
