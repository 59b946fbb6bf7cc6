#!/usr/bin/env python3
"""Builds the SDK's configuration asset src/main/assets/XSS.data (a zip) from XSS.config and plain
placeholder images: the image buttons in buttons/ (made once: each its solid colour, green/red/grey/
blue, darker when pressed, grey when disabled, with its word in WenQuanYi Micro Hei), solid-colour
PNGs (backgrounds light) and a round pen cap. Usage: python3 stubs/xss/make_xss_data.py [output]"""
import os, struct, sys, zipfile, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, '..', '..', 'src', 'main', 'assets', 'XSS.data')


def png(w, h, pixel):
    """RGBA PNG; pixel(x, y) gives (r, g, b, a)."""
    raw = b''.join(b'\0' + b''.join(struct.pack('4B', *pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def solid(w, h, rgba):
    return png(w, h, lambda x, y: rgba)


def disc(size):
    r = size / 2.0
    return png(size, size, lambda x, y: (0, 0, 0, 255 if (x + 0.5 - r) ** 2 + (y + 0.5 - r) ** 2 <= r * r else 0))


RED = (200, 60, 50, 255)
BLUE, BLUE_P = (60, 110, 190, 255), (40, 80, 140, 255)
LIGHT, PAPER = (235, 235, 235, 255), (250, 250, 245, 255)
FRAME = (210, 210, 210, 255)
BUTTONS = os.path.join(HERE, 'buttons')


def button(name):
    with open(os.path.join(BUTTONS, name), 'rb') as f:
        return f.read()


images = {name: button(name) for name in os.listdir(BUTTONS)}
images.update({
    'photo_btn.png': solid(80, 80, BLUE), 'photo_btn_pressed.png': solid(80, 80, BLUE_P),
    'single_background_small.png': solid(64, 64, PAPER), 'multiple_background.jpg': solid(64, 64, PAPER),
    'multiple_background_scroll.png': solid(64, 64, PAPER), 'two_screen_background.png': solid(64, 64, PAPER),
    'two_screen_edit_background.png': solid(64, 64, LIGHT), 'two_screen_doodle_frame.png': solid(64, 64, FRAME),
    'doodle_frame.png': solid(64, 64, FRAME), 'sig_locator_frame.png': solid(64, 64, FRAME),
    'bubble.png': solid(64, 32, LIGHT), 'record_informer.png': solid(32, 32, RED),
    'aa_round_pen_cap.png': disc(32),
})

os.makedirs(os.path.dirname(os.path.abspath(OUT)), exist_ok=True)
with zipfile.ZipFile(OUT, 'w', zipfile.ZIP_DEFLATED) as z:
    z.write(os.path.join(HERE, 'XSS.config'), 'XSS.config')
    for name in sorted(images):
        info = zipfile.ZipInfo(name, (2020, 1, 1, 0, 0, 0))
        z.writestr(info, images[name], zipfile.ZIP_DEFLATED)
