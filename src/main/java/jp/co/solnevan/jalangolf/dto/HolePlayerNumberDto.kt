/*
 * Pairs a hole number with a player number as a value key. Two instances are equal only when both
 * numbers match and both are exactly this class, and toString joins the numbers as "hole|player",
 * for example "2|3".
 */
package jp.co.solnevan.jalangolf.dto

class HolePlayerNumberDto(
        private var holeNumber: Int,
        private var playerNumber: Int) {

    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        // For hole 2 and player 3 the hash is 31*(31*1+2)+3 = 1026.
        result = prime * result + holeNumber
        result = prime * result + playerNumber
        return result
    }

    override fun equals(obj: Any?): Boolean {
        if (obj == null)
            return false
        if (javaClass != obj.javaClass)
            return false
        val other = obj as HolePlayerNumberDto
        return if (holeNumber != other.holeNumber) false else playerNumber == other.playerNumber
    }

    override fun toString() = "$holeNumber|$playerNumber"

}
