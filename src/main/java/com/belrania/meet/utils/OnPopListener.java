package com.belrania.meet.utils;

/**
 * The rows of a settings popup.
 */
public interface OnPopListener {
    void childUpdate();

    void childSetName();

    void childRemove();

    void childCheckInt();
}
