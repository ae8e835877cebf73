package com.lorrenia.mgps.dto;

/** One detail picture; the image address is remote.path. */
public class DetialShowImageBean {
    private Remote remote;

    public Remote getRemote() {
        return remote;
    }

    public static class Remote {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
