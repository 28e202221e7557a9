/*
 * Holds a public, mutable list of GameBean objects, empty at construction.
 */
package app.pk.model;

import com.app.game.match.dao.GameBean;

import java.util.ArrayList;

public class GameBeanList {
    public ArrayList<GameBean> beans;

    public GameBeanList(){
        beans = new ArrayList<>();
    }

}
