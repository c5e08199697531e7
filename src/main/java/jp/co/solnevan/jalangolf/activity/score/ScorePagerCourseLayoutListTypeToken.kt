/*
 * Gson type token for ArrayList<CourseLayoutListDto>, keeping the generic element type for
 * deserialization.
 */
package jp.co.solnevan.jalangolf.activity.score

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto

internal class ScorePagerCourseLayoutListTypeToken : TypeToken<ArrayList<CourseLayoutListDto>>()
