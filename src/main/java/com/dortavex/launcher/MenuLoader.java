package com.dortavex.launcher;

/**
 * Started on its own thread by MenuList's constructor; MenuList loads everything itself and
 * waits on nothing here.
 */
final class MenuLoader implements Runnable {

    private final MenuList menuList;

    MenuLoader(MenuList menuList) {
        this.menuList = menuList;
    }

    public void run() {
    }
}
