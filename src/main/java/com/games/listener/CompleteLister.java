/*
 * Callback that receives one result string; SmallListCallback parses it as a JSON reply.
 */
package com.games.listener;

public interface CompleteLister {
    void Complete(String result);
}
