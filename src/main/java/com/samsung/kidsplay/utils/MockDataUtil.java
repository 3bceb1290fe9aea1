/*
 * Returns a fixed list of twelve favorite-character items for search. Each item has a string id
 * from "1" to "12", a display name and a drawable resource.
 */
package com.samsung.kidsplay.utils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.pojo.FavCharacterItem;

import java.util.ArrayList;
import java.util.List;

public class MockDataUtil {

    /**
     * A new list is built on every call, so a caller can change it without affecting later calls.
     * The order here is the order shown.
     */
    public static List<FavCharacterItem> getFavCharacterMockData()
    {
        List<FavCharacterItem> favCharacters = new ArrayList<>();
        favCharacters.add(new FavCharacterItem("1", "Toca Boca", R.drawable.search_toca_boca));
        favCharacters.add(new FavCharacterItem("2", "Panda", R.drawable.search_panda));
        favCharacters.add(new FavCharacterItem("3", "Lego", R.drawable.search_lego));
        favCharacters.add(new FavCharacterItem("4", "Sago", R.drawable.search_sago));
        favCharacters.add(new FavCharacterItem("5", "Peppa Pig", R.drawable.search_peppa_pig));
        favCharacters.add(new FavCharacterItem("6", "Monkey", R.drawable.search_monkey));
        favCharacters.add(new FavCharacterItem("7", "oddbods", R.drawable.search_oddbods));
        favCharacters.add(new FavCharacterItem("8", "trains", R.drawable.search_thomas));
        favCharacters.add(new FavCharacterItem("9", "Dinosaur", R.drawable.search_dino));
        favCharacters.add(new FavCharacterItem("10", "Machines", R.drawable.search_machine));
        favCharacters.add(new FavCharacterItem("11", "horses", R.drawable.search_spirit));
        favCharacters.add(new FavCharacterItem("12", "ABC", R.drawable.search_abc));
        return  favCharacters;
    }


}
