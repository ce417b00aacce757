package qnext.external.services.backgammon.com;

import java.util.StringTokenizer;

/**
 * One roll. Slots 0 and 1 hold the two dice. Slots 2 and 3 are filled only on doubles, and
 * otherwise keep 0 points.
 */
public class DiceMove {

    public byte dicePoints[]; // the dice points
    public boolean diceUsed[]; // if used the dice
    public byte diceMoves[][]; // each dice move
    public boolean diceMovesBit[];
    public byte color = -1; // color

    public DiceMove() {
        dicePoints = new byte[4];
        diceUsed = new boolean[4];
        diceMoves = new byte[4][2];
        diceMovesBit = new boolean[4];
    }

    /**
     * A move entry of -1 means no move is recorded for that slot.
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

    public void setup(byte color, byte byte0, byte byte1) {
        init();
        dicePoints[0] = byte0;
        dicePoints[1] = byte1;
        this.color = color;
        // Doubles give four moves of the same value.
        if (byte0 == byte1) {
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
    public byte getDiceDisplaySize(byte byte0) {
        if (dicePoints[0] != dicePoints[1]) {
            if (!diceUsed[byte0]) {
                return 0;
            }
            return 2;
        }
        byte byte1;
        if ((byte1 = checkDiceUseCount()) == 0) {
            return 0;
        }
        if (byte1 == 1 && byte0 == 0) {
            return 1;
        }
        if (byte1 == 1 && byte0 == 1) {
            return 0;
        }
        if (byte1 == 2 && byte0 == 0) {
            return 2;
        }
        if (byte1 == 2 && byte0 == 1) {
            return 0;
        }
        if (byte1 == 3 && byte0 == 0) {
            return 2;
        }
        if (byte1 == 3 && byte0 == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    private byte checkDiceUseCount() {
        byte byte1 = 0;
        for (int i = 0; i < 4; i++) {
            if (diceUsed[i]) {
                byte1++;
            }
        }

        return byte1;
    }

    public void copy(DiceMove brcommdiceinfo) {
        color = brcommdiceinfo.color;
        for (int i = 0; i < 4; i++) {
            dicePoints[i] = brcommdiceinfo.dicePoints[i];
            diceUsed[i] = brcommdiceinfo.diceUsed[i];
            diceMoves[i][0] = brcommdiceinfo.diceMoves[i][0];
            diceMoves[i][1] = brcommdiceinfo.diceMoves[i][1];
            diceMovesBit[i] = brcommdiceinfo.diceMovesBit[i];
        }

    }

    /**
     * A slot with zero or negative points counts as used. So slots 2 and 3 of a non-double roll
     * always read as used.
     */
    public boolean isDiceUsed(byte byte0) {
        if (diceUsed[byte0] || dicePoints[byte0] <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the toString format: five tokens per slot for four slots, then the colour, which is 21
     * in all. Missing tokens or bad numbers throw. A token other than "true", in any case, reads
     * as false.
     */
    public void toData(String szParm1) {
        StringTokenizer stringtokenizer1 = new StringTokenizer(szParm1,",");
        for (int i = 0; i < 4; i++) {
            dicePoints[i] = Byte.valueOf(stringtokenizer1.nextToken()).byteValue();
            diceUsed[i] = Boolean.valueOf(stringtokenizer1.nextToken()).booleanValue();
            diceMoves[i][0] = Byte.valueOf(stringtokenizer1.nextToken()).byteValue();
            diceMoves[i][1] = Byte.valueOf(stringtokenizer1.nextToken()).byteValue();
            diceMovesBit[i] = Boolean.valueOf(stringtokenizer1.nextToken()).booleanValue();
        }

        color = Byte.valueOf(stringtokenizer1.nextToken()).byteValue();
    }

    /**
     * The trailing comma is harmless, because the tokenizer in toData skips empty tokens.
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
