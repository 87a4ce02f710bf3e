/*
 * Keeps a map from selected board positions (0 to 18) to bet amounts, and a second map with a
 * default bet for each position. The select methods build a list of positions and replace the
 * whole selection with each position's default. The scale methods multiply every bet held, setBet
 * changes one position, and totalBet adds them up. Screens read the live map through getSelected
 * and store both maps with save.
 */
package com.ixranor.music.app.activities19;

import com.ixranor.music.MusicApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BetSelector {

    /**
     * Highest index the constructor fills from the low end; the position at this index is the
     * middle one and alone gets the largest default.
     */
    public static int lastIndex = 9;
    /**
     * Position index to bet amount for the current selection; both keys and values are Integer.
     */
    private HashMap selected = null;
    /**
     * Position index to default bet, filled once in the constructor for keys 0 to 18.
     */
    private HashMap positionMap = null;

    public BetSelector() {
        selected = new HashMap(20);
        positionMap = new HashMap(20);
        // Positions mirrored around the middle (i and 19 - i - 1) share the same default bet
        for (int i = 0; i <= lastIndex; i++) {
            // With lastIndex 9, positions 0 and 18 get 1, positions 3 and 15 get 4, positions 8
            // and 10 get 9, and position 9 alone gets 10.
            int j = i + 1;
            if (i < lastIndex)
            {
                positionMap.put(i, Integer.valueOf(j));
                positionMap.put(19 - i - 1, Integer.valueOf(j));
            }else

            {
                positionMap.put(i, Integer.valueOf(j));
            }
        }
    }

    private void scaleBets(float f) {
        // Products go into a separate map first and are then copied back, so selected is not
        // changed while its entries are being iterated.
        HashMap hashmap = new HashMap(selected.size() + 2);
        for (Map.Entry entry : (Set<Map.Entry>) selected.entrySet()) {
            int key = ((Integer) entry.getKey()).intValue();
            // The float product is cut toward zero: a bet of 3 halved gives 1, and a bet of 1
            // times 0.8 gives 0, which stays in the map as a zero entry. Products beyond the int
            // range become Integer.MAX_VALUE when cast.
            int value = (int) (((Integer) entry.getValue()).intValue() * f);
            hashmap.put(key, value);
        }

        selected.clear();
        for (Map.Entry entry1 : (Set<Map.Entry>) hashmap.entrySet()) {
            int j = ((Integer) entry1.getKey()).intValue();
            int k = ((Integer) entry1.getValue()).intValue();
            selected.put(j, k);
        }
        hashmap.clear();
    }

    private void replaceSelection(ArrayList arraylist) {
        selected.clear();
        if (arraylist.size() != 0) {
            for (Integer integer : (ArrayList<Integer>) arraylist) {
                // Each index must be a key of positionMap (0 to 18); otherwise unboxing the
                // missing default throws NullPointerException.
                int j = ((Integer) positionMap.get(integer)).intValue();
                selected.put(integer, j);
            }

        }
    }

    /**
     * Passes the default map first and then the current selection to MusicApp.saveMap.
     */
    public final void save() {
        MusicApp.saveMap(positionMap);
        MusicApp.saveMap(selected);
    }

    /**
     * Replaces any earlier bet for position i with j; unlike the select methods, it does not check
     * i against positionMap.
     */
    public final void setBet(int i, int j) {
        if (selected.containsKey(i))
            selected.remove(Integer.valueOf(i));
        selected.put(i, j);
    }

    /**
     * Returns the internal map itself, so any change a caller makes is seen by this selector.
     */
    public final HashMap getSelected() {
        return selected;
    }

    public final void selectAll() {
        ArrayList arraylist = new ArrayList(20);
        for (int i = 0; i < 19; i++) {
            arraylist.add(Integer.valueOf(i));
        }
        replaceSelection(arraylist);
    }

    /**
     * Picks the even positions 0, 2, and so on up to 18, ten in all.
     */
    public final void selectEven() {
        ArrayList arraylist = new ArrayList(10);
        for (int i = 0; i < 19; i++) {
            if ((i + 2) % 2 == 0)
                arraylist.add(Integer.valueOf(i));
        }
        replaceSelection(arraylist);
    }

    /**
     * Picks the odd positions 1, 3, and so on up to 17, nine in all.
     */
    public final void selectOdd() {
        ArrayList arraylist = new ArrayList(10);
        for (int i = 0; i < 19; i++) {
            if ((i + 1) % 2 == 0)
                arraylist.add(Integer.valueOf(i));
        }
        replaceSelection(arraylist);
    }

    /**
     * Picks positions 13 to 18.
     */
    public final void selectTail() {
        ArrayList arraylist = new ArrayList(10);
        for (int i = 13; i < 19; i++) {
            arraylist.add(Integer.valueOf(i));
        }
        replaceSelection(arraylist);
    }

    /**
     * Picks positions 6 to 12, the seven around the middle.
     */
    public final void selectMiddle() {
        ArrayList arraylist = new ArrayList(10);
        for (int i = 6; i < 13; i++) {
            arraylist.add(Integer.valueOf(i));
        }
        replaceSelection(arraylist);
    }

    /**
     * Picks positions 0 to 5.
     */
    public final void selectHead() {
        ArrayList arraylist = new ArrayList(10);
        for (int i = 0; i < 6; i++) {
            arraylist.add(Integer.valueOf(i));
        }
        replaceSelection(arraylist);
    }

    /**
     * Picks positions 0 to 5 and their mirrors 18 down to 13, twelve in all.
     */
    public final void selectOuter() {
        ArrayList arraylist = new ArrayList(10);
        for (int i = 0; i < 6; i++) {
            arraylist.add(Integer.valueOf(i));
            arraylist.add(Integer.valueOf(19 - i - 1));
        }
        replaceSelection(arraylist);
    }

    public final void reset() {
        selected.clear();
    }

    public final void clear() {
        selected.clear();
    }



    public final void scaleToHalf() {  scaleBets(0.5F);}

    public final void scaleToEighty(){scaleBets(0.8F);}
    public final void scaleUpSlightly() {
        scaleBets(1.2F);
    }
    public final void scaleToOneAndHalf(){scaleBets(1.5F);}
    public final void doubleBets() {
        scaleBets(2.0F);
    }

    public final void multiplyByTen()
    {
        scaleBets(10F);
    }

    public final void multiplyByFifty()
    {
        scaleBets(50F);
    }



    public final void multiplyByHundred()
    {
        scaleBets(100F);
    }



    /**
     * Adds up every bet held; an empty selection gives 0, and because the sum is int arithmetic,
     * totals above Integer.MAX_VALUE wrap around.
     */
    public final int totalBet()
    {
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) selected.entrySet()) {
            i = ((Integer) entry.getValue()).intValue() + i;
        }

        return i;
    }
}
