// Stand-in for Lightman's Currency's CoinValue: money as coins of one coin chain.
package io.github.lightman314.lightmanscurrency.api.money.value.builtin;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

import java.util.List;

public class CoinValue extends MoneyValue {
    private final String chain;
    private final List<CoinValuePair> coins;

    private CoinValue(String chain, List<CoinValuePair> coins) {
        this.chain = chain;
        this.coins = coins;
    }

    public static CoinValue create(String chain, List<CoinValuePair> coins) {
        return new CoinValue(chain, List.copyOf(coins));
    }

    public List<CoinValuePair> getEntries() { return coins; }
}
