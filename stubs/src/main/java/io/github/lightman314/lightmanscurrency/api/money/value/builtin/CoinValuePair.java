// Stand-in for Lightman's Currency's CoinValuePair: a number of one kind of coin.
package io.github.lightman314.lightmanscurrency.api.money.value.builtin;

import net.minecraft.world.item.Item;

public class CoinValuePair {
    public final Item coin;
    public final int amount;

    public CoinValuePair(Item coin, int amount) {
        this.coin = coin;
        this.amount = amount;
    }
}
