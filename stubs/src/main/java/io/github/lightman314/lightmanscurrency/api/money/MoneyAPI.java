// Stand-in for Lightman's Currency's MoneyAPI: each player's wallet, by coin.
package io.github.lightman314.lightmanscurrency.api.money;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValuePair;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class MoneyAPI {
    public static final MoneyAPI API = new MoneyAPI();

    private final Map<String, Map<Item, Integer>> wallets = new HashMap<>();

    public MoneyHandler GetPlayersMoneyHandler(Player player) {
        // Coins go into a map kept in memory by player name, not into the player's wallet or
        // inventory items as in the mod.
        return new MoneyHandler(wallets.computeIfAbsent(player.getName(), name -> new HashMap<>()), player.getName());
    }

    public static class MoneyHandler {
        private final Map<Item, Integer> wallet;
        private final String owner;

        MoneyHandler(Map<Item, Integer> wallet, String owner) {
            this.wallet = wallet;
            this.owner = owner;
        }

        /** Puts the value's coins in the wallet unless simulating; returns what could not be taken (nothing). */
        public MoneyValue insertMoney(MoneyValue value, boolean simulate) {
            if (!simulate) {
                for (CoinValuePair pair : ((CoinValue) value).getEntries()) {
                    int total = wallet.merge(pair.coin, pair.amount, Integer::sum);
                    Main.show("coins: " + owner + " +" + pair.amount + " " + pair.coin + " (wallet " + total + ")");
                }
            }
            return CoinValue.create("main", java.util.List.of());
        }

        public int getCoins(Item coin) { return wallet.getOrDefault(coin, 0); }
    }
}
