/*
 * Abstract base for adapters that bind City items into BaseQuickAdapter view holders, starting
 * from a null data list.
 */
package app.lookingfor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.City

abstract class CityAdapter protected constructor() : BaseQuickAdapter<City, BaseViewHolder>(null)
