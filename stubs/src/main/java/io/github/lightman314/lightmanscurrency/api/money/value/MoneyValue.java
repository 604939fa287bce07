// Stand-in for Lightman's Currency's MoneyValue: an amount of money.
package io.github.lightman314.lightmanscurrency.api.money.value;

public abstract class MoneyValue {
}
