package app.lookingfor

import c.g.a.a.a.b_2
import c.g.a.a.a.d_2
import com.norvirex.norvirex.model.City

/**
 * Passes null to b_2 instead of a data list.
 */
class CityAdapter protected constructor() : b_2<City, d_2>(null)
