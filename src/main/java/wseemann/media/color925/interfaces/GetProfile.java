/*
 * Callback contract that hands a single Cliente result back to its caller.
 */
package wseemann.media.color925.interfaces;

import wseemann.media.color925.Models.Cliente;

public interface GetProfile {
    void SetProfile(Cliente result);
}
