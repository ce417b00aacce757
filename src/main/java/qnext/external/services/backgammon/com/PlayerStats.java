/*
 * Holds one player's bank cents, zone open counts, zone times and skill. These are stored in the
 * profile's line array as lines of the form "Key,value," followed by a line end. load reads each
 * key through getValue, which appends a default line when the key is missing, so that save can
 * later replace every line with updateLine. computeDifference and add let GameProfile merge a
 * session's change into the file totals. toString and fromString use a separate semicolon form of
 * the same six values.
 */
package qnext.external.services.backgammon.com;

import java.util.StringTokenizer;

import qnext.external.services.backgammon.FrameLayout;

/* Player statistics read from and written to the lines of a GameProfile.
 */
final class PlayerStats {

    private int bankCents;
    private int gameZoneOpenCount;
    TimeSpan gameZoneTime;
    private int backgammonZoneOpenCount;
    TimeSpan backgammonZoneTime;
    private int backgammonSkill; // the player skill
    private GameProfile profile;

    /**
     * Matches by prefix and stops at the first null line, so keys must not be prefixes of one
     * another and lines after a gap are never searched.
     */
    private int findLine(String szTyp) {
        for (int i = 0; i < GameProfile.FILE_MAX_LINE; i++) {
            if (profile.szLines[i] == null) {
                return -1;
            }
            if (profile.szLines[i].startsWith(szTyp)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the text between the first and second commas of the key's line.
     */
    private String getValue(String szTyp, String szDefVal) {
        int i = findLine(szTyp);
        if (i == -1) {
            // append the default value in the first free line
            i = -1;
            // A missing key is added in the first free slot, so load changes the profile's lines
            // even before save runs.
            for (int j = 0; j < GameProfile.FILE_MAX_LINE; j++) {
                if (profile.szLines[j] != null) {
                    continue;
                }
                profile.szLines[j] = szTyp + ',' + szDefVal + ',' + GameProfile.LINE_END_SYMBOL;
                i = j;
                break;
            }

        }
        // A null comes back only when all 100 slots are taken; it makes the integer parse in load
        // throw, and load then returns false.
        if (i == -1) {
            return null;
        }
        try {
            StringTokenizer stringtokenizer = new StringTokenizer(profile.szLines[i], ",");
            String s = stringtokenizer.nextToken();
            s = stringtokenizer.nextToken();
            return s;
        } catch (Exception exception) {
        }
        return null;
    }

    public final int getBackgammonSkill() {
        return backgammonSkill;
    }

    public final void setBackgammonSkill(int i) {
        backgammonSkill = i;
    }

    /**
     * Sets this to second minus first. The open counts are fixed at 1, so each write adds one
     * open. Neither argument is changed.
     */
    public final void computeDifference(PlayerStats first,
            PlayerStats second) {
        gameZoneOpenCount = 1;
        bankCents = second.bankCents - first.bankCents;
        gameZoneTime.copyFrom(second.gameZoneTime);
        gameZoneTime.subtract(first.gameZoneTime);
        backgammonZoneOpenCount = 1;
        backgammonSkill = second.backgammonSkill - first.backgammonSkill;
        backgammonZoneTime.copyFrom(second.backgammonZoneTime);
        backgammonZoneTime.subtract(first.backgammonZoneTime);
    }

    /**
     * Adds every field, open counts included, so a delta from computeDifference raises each open
     * count by 1 for each call.
     */
    public final void add(PlayerStats other) {
        bankCents += other.bankCents;
        gameZoneTime.add(other.gameZoneTime);
        gameZoneOpenCount += other.gameZoneOpenCount;
        backgammonSkill += other.backgammonSkill;
        backgammonZoneOpenCount += other.backgammonZoneOpenCount;
        backgammonZoneTime.add(other.backgammonZoneTime);
    }

    /**
     * Only replaces an existing line. A key absent from the lines is not written and false is
     * returned, so load must have run first for every key to exist.
     */
    private boolean updateLine(String szTyp, String szStrParm) {
        int i = findLine(szTyp);
        if (i == -1) {
            return false;
        } else {
            profile.szLines[i] = szTyp + ',' + szStrParm + ',' + GameProfile.LINE_END_SYMBOL;
            return true;
        }
    }

    public final void save() {
        updateLine("BankCents", Integer.toString(bankCents));
        updateLine("GameZoneOpenCount", Integer.toString(gameZoneOpenCount));
        updateLine("GameZoneTime", gameZoneTime.toString());
        updateLine("BackgammonZoneOpenCount", Integer.toString(backgammonZoneOpenCount));
        updateLine("BackgammonZoneTime", backgammonZoneTime.toString());
        updateLine("BackgammonSkill", Integer.toString(backgammonSkill));
    }

    /**
     * Skill starts at -1 until load replaces it; when the file lacks the key, load stores 1000.
     */
    public PlayerStats(GameProfile gameProfile) {
        bankCents = 0;
        gameZoneOpenCount = 0;
        gameZoneTime = null;
        backgammonZoneOpenCount = 0;
        backgammonZoneTime = null;
        backgammonSkill = -1;
        profile = gameProfile;
        gameZoneTime = new TimeSpan();
        backgammonZoneTime = new TimeSpan();
    }

    /**
     * All six getValue calls run before any parsing, so defaults for all six keys are added even
     * when a value later fails to parse. Fields parsed before a failure keep their new values.
     */
    public final boolean load() {
        TimeSpan emptyTime = new TimeSpan();
        String szBankCents = getValue("BankCents", Integer.toString(0));
        String szGameZoneOpenCount = getValue("GameZoneOpenCount", "0");
        String szGameZoneTime = getValue("GameZoneTime", emptyTime.toString());
        String szBackgammonZoneOpenCount = getValue("BackgammonZoneOpenCount",
                "0");
        String szBackgammonZoneTime = getValue("BackgammonZoneTime", emptyTime.toString());
        String szBackgammonSkill = getValue("BackgammonSkill", Integer.toString(1000));
        try {
            bankCents = Integer.valueOf(szBankCents).intValue();
            gameZoneOpenCount = Integer.valueOf(szGameZoneOpenCount).intValue();
            gameZoneTime.parse(szGameZoneTime);
            backgammonZoneOpenCount = Integer.valueOf(szBackgammonZoneOpenCount).intValue();
            backgammonZoneTime.parse(szBackgammonZoneTime);
            backgammonSkill = Integer.valueOf(szBackgammonSkill).intValue();
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    public final String toString() {
        // Six fields, each followed by ';', in the order fromString reads them.
        String szStat = Integer.toString(bankCents) + ';' + Integer.toString(gameZoneOpenCount) + ';' + gameZoneTime.toString() + ';' + Integer.toString(backgammonZoneOpenCount) + ';' + backgammonZoneTime.toString() + ';' + Integer.toString(backgammonSkill) + ';';
        return szStat;
    }

    /**
     * Builds two lines. The first holds a label, the backgammon zone time and its open count, as
     * label + " - " + time + " (3)"; the second holds the game zone time and count in the same
     * form. Both labels come from framelayout.game.
     */
    public final String getSummary(FrameLayout framelayout) {
        String szPlay = framelayout.game.szBackgammon;
        String szPlayTime = backgammonZoneTime.format();
        String szPlayCount = " (" + Integer.toString(backgammonZoneOpenCount) + ')';
        String szGameTime = framelayout.game.szGames;
        String szGameTime2 = gameZoneTime.format();
        String szGameCount = " (" + Integer.toString(gameZoneOpenCount) + ')';
        String szRet = szPlay + " - " + szPlayTime + szPlayCount + "\n" + szGameTime + " - " + szGameTime2 + szGameCount;
        return szRet;
    }

    /**
     * On a bad or missing token the error is printed and parsing stops, leaving earlier fields
     * updated and later ones unchanged.
     */
    public final void fromString(String szData) {
        StringTokenizer stringtokenizer = new StringTokenizer(szData, ";");
        try {
            bankCents = Integer.valueOf(stringtokenizer.nextToken()).intValue();
            gameZoneOpenCount = Integer.valueOf(stringtokenizer.nextToken()).intValue();
            gameZoneTime.parse(stringtokenizer.nextToken());
            backgammonZoneOpenCount = Integer.valueOf(stringtokenizer.nextToken()).intValue();
            backgammonZoneTime.parse(stringtokenizer.nextToken());
            backgammonSkill = Integer.valueOf(stringtokenizer.nextToken()).intValue();
        } catch (Exception exception) {
            System.err.println(exception.toString());
        }
    }
}
