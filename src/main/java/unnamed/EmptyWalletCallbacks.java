/*
 * Gives WalletCallbacksBase a do-nothing body for six wallet callbacks, so a subclass can override
 * just the ones it needs while every other result is dropped.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.PaymentData;

public class EmptyWalletCallbacks
  extends WalletCallbacksBase
{
  /**
   * Each override ignores its arguments and returns at once, including the Status-based variants,
   * so no result, failure or Bundle is recorded.
   */
  @Override
  public void onPaymentDataLoaded(Status paramStatus, PaymentData paramPaymentData, Bundle paramBundle) {}
  
  @Override
  public void onBooleanResult(int paramInt, boolean paramBoolean, Bundle paramBundle) {}
  
  @Override
  public void onResult(int paramInt, Bundle paramBundle) {}
  
  @Override
  public void onFullWalletLoaded(int paramInt, FullWallet paramFullWallet, Bundle paramBundle) {}
  
  @Override
  public void onMaskedWalletLoaded(int paramInt, MaskedWallet paramMaskedWallet, Bundle paramBundle) {}
  
  @Override
  public void onBooleanStatusResult(Status paramStatus, boolean paramBoolean, Bundle paramBundle) {}
}
