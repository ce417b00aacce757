package qnext.external.services.backgammon.com;

public class MessagesList {

   private String messages[] = new String[50];

   public void delete(int i)
    {
        messages[i] = null;
    }

    public String getMessage(int i) {
        return messages[i];
    }

    /**
     * Returns -1 when the list is empty.
     */
    public int getFirstMessageIndex() {
        for (int i = 0; i < 50; i++) {
            if (messages[i] != null) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Appends after the highest occupied slot; when slot 49 is taken, the message is dropped with an
     * error. Gaps left below it by delete are not reused.
     */
    public void add(String string) {
        byte last = -1;
        for (int j = 49; j >= 0; j--) {
            if (messages[j] == null) {
                continue;
            }
            last = (byte) j;
            break;
        }

        if (last >= 49) {
            System.err.println("Error Message count: ");
            return;
        }
        if (last < 0) {
            messages[0] = string;
            return;
        } else {
            messages[last + 1] = string;
            return;
        }
    }



}
