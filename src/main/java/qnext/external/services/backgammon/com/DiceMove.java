/*
 * Holds one roll's four dice slots, each with a used flag, a move pair and a bit, plus a color,
 * and converts the whole state to and from a comma-separated string. setup fills the slots from
 * two values and uses all four only for doubles. getDiceDisplaySize and isDiceUsed read the points
 * and flags back for callers.
 */
package qnext.external.services.backgammon.com;

import java.util.StringTokenizer;

public class DiceMove {

    public byte dicePoints[]; // the dice points
    public boolean diceUsed[]; // if used the dice
    public byte diceMoves[][]; // each dice move
    public boolean diceMovesBit[];
    public byte color = -1; // color

    /**
     * The arrays are allocated once here; init, setup, copy and toData overwrite their contents in
     * place.
     */
    public DiceMove() {
        dicePoints = new byte[4];
        diceUsed = new boolean[4];
        diceMoves = new byte[4][2];
        diceMovesBit = new boolean[4];
    }

    /**
     * Resets every slot to zero points, unused, move pair (-1,-1) and bit false; color is left as
     * it was.
     */
    public void init() {
        for (int i = 0; i < 4; i++) {
            dicePoints[i] = 0;
            diceUsed[i] = false;
            diceMoves[i][0] = -1;
            diceMoves[i][1] = -1;
            diceMovesBit[i] = false;
        }
    }

    /**
     * For a roll of 3 and 5 only slots 0 and 1 get points, and slots 2 and 3 stay at 0. A roll of
     * 4 and 4 fills all four slots with 4.
     */
    public void setup(byte color, byte first, byte second) {
        init();
        dicePoints[0] = first;
        dicePoints[1] = second;
        this.color = color;
        if (first == second) {
            dicePoints[2] = dicePoints[0];
            dicePoints[3] = dicePoints[2];
        }
    }

    /**
     *
     * Obtains what dice to display is several cases case 5-5 5-5 case 1-1 5-5
     * 5 case 1-1 2-2 2-2 case 2-2 2-2
     *
     */
    public byte getDiceDisplaySize(byte index) {
        // For a non-double roll, each slot gives 0 when unused and 2 when used.
        if (dicePoints[0] != dicePoints[1]) {
            if (!diceUsed[index]) {
                return 0;
            }
            return 2;
        }
        // For doubles the result depends on how many of the four slots are used. For slots 0 and
        // 1: none used gives 0,0; one gives 1,0; two give 2,0; three give 2,1; four give 2,2. Any
        // other index gives 2 unless no die is used.
        byte usedCount = checkDiceUseCount();
        if (usedCount == 0) {
            return 0;
        }
        if (usedCount == 1 && index == 0) {
            return 1;
        }
        if (usedCount == 1 && index == 1) {
            return 0;
        }
        if (usedCount == 2 && index == 0) {
            return 2;
        }
        if (usedCount == 2 && index == 1) {
            return 0;
        }
        if (usedCount == 3 && index == 0) {
            return 2;
        }
        if (usedCount == 3 && index == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    private byte checkDiceUseCount() {
        byte count = 0;
        for (int i = 0; i < 4; i++) {
            if (diceUsed[i]) {
                count++;
            }
        }

        return count;
    }

    public void copy(DiceMove other) {
        color = other.color;
        for (int i = 0; i < 4; i++) {
            dicePoints[i] = other.dicePoints[i];
            diceUsed[i] = other.diceUsed[i];
            diceMoves[i][0] = other.diceMoves[i][0];
            diceMoves[i][1] = other.diceMoves[i][1];
            diceMovesBit[i] = other.diceMovesBit[i];
        }

    }

    public boolean isDiceUsed(byte index) {
        // A slot with zero or negative points counts as used, so after setup the empty slots 2 and
        // 3 of a non-double roll report true.
        if (diceUsed[index] || dicePoints[index] <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expects the toString layout of 21 tokens: five fields for each of the four slots, then
     * color. Too few tokens throws NoSuchElementException and a non-number throws
     * NumberFormatException, leaving the earlier fields already overwritten. A boolean field reads
     * any text other than "true", in any case, as false.
     */
    public void toData(String szData) {
        StringTokenizer tokens = new StringTokenizer(szData,",");
        for (int i = 0; i < 4; i++) {
            dicePoints[i] = Byte.valueOf(tokens.nextToken()).byteValue();
            diceUsed[i] = Boolean.valueOf(tokens.nextToken()).booleanValue();
            diceMoves[i][0] = Byte.valueOf(tokens.nextToken()).byteValue();
            diceMoves[i][1] = Byte.valueOf(tokens.nextToken()).byteValue();
            diceMovesBit[i] = Boolean.valueOf(tokens.nextToken()).booleanValue();
        }

        color = Byte.valueOf(tokens.nextToken()).byteValue();
    }

    /**
     * The trailing comma does no harm to toData, because StringTokenizer yields no empty tokens.
     */
    public final String toString() {
        String szRet = "";
        for (int i = 0; i < 4; i++) {
            szRet += Byte.toString(dicePoints[i]) + ",";
            szRet += Boolean.toString(diceUsed[i]) + ",";
            szRet += Byte.toString(diceMoves[i][0]) + ",";
            szRet += Byte.toString(diceMoves[i][1]) + ",";
            szRet += Boolean.toString(diceMovesBit[i]) + ",";
        }

        szRet += Byte.toString(color) + ",";
        return szRet;
    }
}
