package ru.noties.debug;

public final class R {}
