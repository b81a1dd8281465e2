/*
 * Callback interface with one method, transferMsg, which takes no arguments.
 */
package com.evdatix.shenghuojia.app.ui.inerface;

public interface IBtnCallListener {
    void transferMsg();
}
