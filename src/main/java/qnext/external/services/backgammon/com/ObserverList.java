/*
 * Keeps up to 100 observers as parallel uid and name arrays, packed from index 0 so that indexes
 * below getSize address entries. add fills the first free slot and does nothing when all 100 are
 * taken; it does not check for duplicates.
 */
package qnext.external.services.backgammon.com;

/* 
 *  the name list of the observers
 */
public class ObserverList {
    private String names[];
    private String uids[];

    public ObserverList() {
        names = new String[100];
        uids = new String[100];
    }

    public void clear() {
        for (int i = 0; i < 100; i++) {
            names[i] = null;
            uids[i] = null;
        }

    }

    public void delete(String uid) {
        for (int i = 0; i < 100; i++) {
            // Only the first entry with a matching uid is removed.
            if (uids[i] != null && uids[i].compareTo(uid) == 0) {
                names[i] = null;
                uids[i] = null;
                break;
            }
        }
        // A single forward pass moves the gap to the end: deleting a from [a,b,c] gives
        // [null,b,c], then [b,null,c], then [b,c,null].
        for (int i = 0; i < 99; i++)
            if (uids[i] == null && uids[i + 1] != null) {
                names[i] = names[i + 1];
                uids[i] = uids[i + 1];
                names[i + 1] = null;
                uids[i + 1] = null;
            }

    }

    public String getName(int i) {
        return names[i];
    }

    public String getUID(int i) {
        return uids[i];
    }

    public int getSize() {
        int i = 0;
        for (int j = 0; j < 100; j++) {
            if (uids[j] != null) {
                i++;
            }
        }

        return i;
    }

    public void add(String uid, String name) {
        for (int i = 0; i < 100; i++) {
            if (uids[i] == null) {
                uids[i] = uid;
                names[i] = name;
                break;
            }
        }

    }
}
