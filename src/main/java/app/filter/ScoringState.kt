/*
 * Holds mutable top-level scoring state shared across the package: over and ball counts, status
 * and score text, current and required rates, latest ball, and two nullable history lists.
 */
package app.filter

import app.common.scoring.Scoreboard
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player

var active: Boolean = false
var overCount: Int = 0
var ballCount: Int = 0
var statusText: String = ""
var lastBall: OverBall? = null
var scoreboard: Scoreboard? = null
var currentPlayer: Player? = null
var scoreText: String = ""
var runRate: Double = 0.0
var requiredRate: Double = 0.0
var winProbHistory: ArrayList<Double>? = null
var runRateHistory: ArrayList<Double>? = null
