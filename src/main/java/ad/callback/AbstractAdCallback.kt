/*
 * An empty abstract base implementing AdCallback without adding any members.
 */
package ad.callback

abstract class AbstractAdCallback : AdCallback {

}
