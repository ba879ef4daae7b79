// Stand-in for the Mercury ad SDK's description of where a click leads (com.mercury.sdk.core.model.ADClickJumpInf);
// a placeholder click leads nowhere.
package com.mercury.sdk.core.model;

public final class ADClickJumpInf {
}
