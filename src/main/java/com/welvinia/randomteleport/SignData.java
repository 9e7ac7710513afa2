/*
 * Holds a sign zone's name, world and text lines.
 */
package com.welvinia.randomteleport;

import java.util.List;

/**
 * Its lines fill a new sign from the third line down.
 */
class SignData {
    String name;
    String worldName;
    List<String> lines;
}
