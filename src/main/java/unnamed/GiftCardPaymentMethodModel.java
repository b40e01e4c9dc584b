/*
 * Value object for a PaymentMethodItem that holds an image id, a lastFour string, two Amounts and
 * a shopper Locale. Equality, hashing and toString all cover the same five fields, so two
 * instances built from equal values compare and hash alike.
 */
package unnamed;

import com.adyen.checkout.components.model.payments.Amount;

import java.util.Locale;

public final class GiftCardPaymentMethodModel
  implements PaymentMethodItem
{
  public final Amount amount;
  public final String imageId;
  public final String lastFour;
  public final Amount transactionLimit;
  public final Locale shopperLocale;
  
  /**
   * imageId and lastFour go through NullChecks.checkNotNull, while the two amounts and the locale
   * are stored unchecked and may be null.
   */
  public GiftCardPaymentMethodModel(String paramString1, String paramString2, Amount paramAmount1, Amount paramAmount2, Locale paramLocale)
  {
    NullChecks.checkNotNull(paramString1, "imageId");
    NullChecks.checkNotNull(paramString2, "lastFour");
    imageId = paramString1;
    lastFour = paramString2;
    amount = paramAmount1;
    transactionLimit = paramAmount2;
    shopperLocale = paramLocale;
  }
  
  @Override
  public int getViewType()
  {
    // Fixed type code 4, which distinguishes this item from other PaymentMethodItem
    // implementations.
    return 4;
  }
  
  public final Amount getAmount()
  {
    return amount;
  }
  
  public final String getImageId()
  {
    return imageId;
  }
  
  public final String getLastFour()
  {
    return lastFour;
  }
  
  public final Locale getShopperLocale()
  {
    return shopperLocale;
  }
  
  /**
   * Two models are equal only when all five fields match under NullChecks.areEqual, so a different
   * transactionLimit alone makes them unequal.
   */
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (!(paramObject instanceof GiftCardPaymentMethodModel)) {
      return false;
    }
    GiftCardPaymentMethodModel localModel = (GiftCardPaymentMethodModel)paramObject;
    if (!NullChecks.areEqual(imageId, localModel.imageId)) {
      return false;
    }
    if (!NullChecks.areEqual(lastFour, localModel.lastFour)) {
      return false;
    }
    if (!NullChecks.areEqual(amount, localModel.amount)) {
      return false;
    }
    if (!NullChecks.areEqual(transactionLimit, localModel.transactionLimit)) {
      return false;
    }
    return NullChecks.areEqual(shopperLocale, localModel.shopperLocale);
  }
  
  public final Amount getTransactionLimit()
  {
    return transactionLimit;
  }
  
  public int hashCode()
  {
    // imageId and lastFour are hashed without a null test, relying on the constructor's checks,
    // while each of the three nullable fields counts as 0 when null.
    int j = imageId.hashCode();
    int k = lastFour.hashCode();
    Amount localAmount = amount;
    int i = 0;
    int m;
    if (localAmount == null) {
      m = 0;
    } else {
      m = localAmount.hashCode();
    }
    localAmount = transactionLimit;
    int n;
    if (localAmount == null) {
      n = 0;
    } else {
      n = localAmount.hashCode();
    }
    Locale localLocale = shopperLocale;
    if (localLocale != null) {
      i = localLocale.hashCode();
    }
    // This is a 31-multiplier fold in field order. With amount, transactionLimit and shopperLocale
    // all null it reduces to (j * 31 + k) * 29791, because 31 cubed is 29791.
    return (((j * 31 + k) * 31 + m) * 31 + n) * 31 + i;
  }
  
  public String toString()
  {
    return "GiftCardPaymentMethodModel(imageId=" + imageId + ", lastFour=" + lastFour + ", amount=" + amount + ", transactionLimit=" + transactionLimit + ", shopperLocale=" + shopperLocale + ')';
  }
}
