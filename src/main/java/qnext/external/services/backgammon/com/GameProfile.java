/*
 * Keeps the lines of a profile file in memory and merges this run's statistic changes into the
 * file on write. The constructor reads the file, then has three PlayerStats views load from the
 * same line array, which adds default lines for missing keys. write takes the change between the
 * running values and the values read at start, re-reads the file, adds that change to the totals
 * and rewrites every line.
 */
package qnext.external.services.backgammon.com;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

public class GameProfile {

   private String directory;
   public static final String LINE_END_SYMBOL	= "\n";
   public static final int FILE_MAX_LINE 	= 100;
   public String szLines[]; // the lines of the profile

   private PlayerStats totalStats   = null; // the values stored in the profile file
   PlayerStats playerStats = null; // the values updated while running
   private PlayerStats sessionStats = null; // the delta added to the file on write

   public GameProfile(String szPath) {
       // The file name is appended directly, so the path must end with a separator for the file to
       // land inside that directory.
       directory = szPath;
        szLines = new String[FILE_MAX_LINE];
        int j = 0;
        do {
            if (j >= FILE_MAX_LINE) {
                break;
            }
            szLines[j] = null;
            j++;
        } while (true);
        totalStats = new PlayerStats(this);
        playerStats = new PlayerStats(this);
        sessionStats = new PlayerStats(this);
        load();
        totalStats.load();
        playerStats.load();
        sessionStats.load();
    }

    private boolean load() {
        byte buff[];
        // A single read call fills the buffer, so only the bytes it returns, at most 1000, are
        // parsed.
        try (FileInputStream stream = new FileInputStream(directory + "profile_services.dat")) {
            buff = new byte[1000];
            int iNbrRead = stream.read(buff);
            if (iNbrRead < 0) {
                return false;
            }

            String szBuff = new String(buff);

            // Drops the last character read, which is the final line end when the file was written
            // by write.
            szBuff = szBuff.substring(0, iNbrRead - 1);
            StringTokenizer stringtokenizer = new StringTokenizer(szBuff, LINE_END_SYMBOL);
            int i = 0;
            while (stringtokenizer.hasMoreTokens()) {
                String szTmp = stringtokenizer.nextToken();
                if (szTmp.length() != 0) {
                    // Empty lines are skipped, and each kept line gets its line end back, matching
                    // the form PlayerStats writes. Lines are stored from index 0 over whatever was
                    // there.
                    szLines[i++] = szTmp + LINE_END_SYMBOL;
                }
            }

            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    public boolean write() {
        // Example: the file had BankCents 500 when loaded and the running value is now 700, so the
        // change is 200; if the file now holds 600, then 800 is saved.
        sessionStats.computeDifference(totalStats, playerStats);
        load();
        totalStats.load();
        totalStats.add(sessionStats);
        totalStats.save();
        try {
            FileOutputStream stream = new FileOutputStream(directory + "profile_services.dat");
            // Lines are written until the first null, so the array must stay packed from index 0.
            for (int i = 0; i < FILE_MAX_LINE; i++) {
                if (szLines[i] == null) {
                    break;
                }
                stream.write(szLines[i].getBytes(), 0, szLines[i].length());
            }

            stream.close();
            return true;
        } catch (Exception exception) {
        }
        return false;
    }
}
