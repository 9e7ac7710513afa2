package com.welvinia.randomteleport;

import java.util.List;

class SignData {
    String header;
    String worldName;
    List<String> lines;
}
