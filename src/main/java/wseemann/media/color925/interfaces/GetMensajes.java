/*
 * Callback contract that hands a list of message strings back to its caller.
 */
package wseemann.media.color925.interfaces;

import java.util.ArrayList;

public interface GetMensajes {
    void SetMensajes(ArrayList<String> mensaje);
}
