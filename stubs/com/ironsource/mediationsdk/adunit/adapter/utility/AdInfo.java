// Stand-in for the ironSource SDK's ad description (empty).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public final class AdInfo {
}
