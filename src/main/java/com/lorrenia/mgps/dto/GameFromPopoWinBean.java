/*
 * Gson target for the favourite-groups reply: an error code plus a list of groups. Each group
 * carries its id, title, a game count and a list of games with id and icon. Field names match the
 * reply's JSON keys exactly.
 */
package com.lorrenia.mgps.dto;

import java.util.List;

/** One page of the user's favourite groups. */
public class GameFromPopoWinBean {
    private int error;
    /**
     * data stays null when the reply has no data key, so code iterating it needs a null check.
     */
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String current_game_state;
        private int game_count;
        private List<GameItem> game_list;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCurrent_game_state() {
            return current_game_state;
        }

        /**
         * current_game_state is the one field with a setter, so it can be changed on the client
         * after decoding.
         */
        public void setCurrent_game_state(String current_game_state) {
            this.current_game_state = current_game_state;
        }

        public int getGame_count() {
            return game_count;
        }

        public List<GameItem> getGame_list() {
            return game_list;
        }
    }

    public static class GameItem {
        private String game_id;
        private String game_ico;

        public String getGame_id() {
            return game_id;
        }

        public String getGame_ico() {
            return game_ico;
        }
    }
}
