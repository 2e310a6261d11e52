/*
 * Declares an empty Attachment type that both inbox item models reference.
 */
package com.ixdatia.models

class IxdatiaNotification {
    class Attachment
}
