#!/usr/bin/env python3
"""Builds the SDK's configuration asset src/main/assets/XSS.data (a zip) from XSS.config and plain
placeholder images: solid-colour PNGs (buttons green/red/grey, backgrounds light) and a round pen
cap. Usage: python3 stubs/xss/make_xss_data.py [output]"""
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


GREEN, GREEN_P = (46, 139, 87, 255), (30, 100, 60, 255)
RED, RED_P = (200, 60, 50, 255), (150, 40, 30, 255)
GREY, GREY_P = (150, 150, 150, 255), (100, 100, 100, 255)
BLUE, BLUE_P = (60, 110, 190, 255), (40, 80, 140, 255)
LIGHT, PAPER = (235, 235, 235, 255), (250, 250, 245, 255)
FRAME = (210, 210, 210, 255)

images = {
    'ok.png': solid(120, 60, GREEN), 'ok_pressed.png': solid(120, 60, GREEN_P),
    'cancel.png': solid(120, 60, RED), 'cancel_pressed.png': solid(120, 60, RED_P),
    'clear.png': solid(120, 60, GREY), 'clear_pressed.png': solid(120, 60, GREY_P),
    'eraser.png': solid(120, 60, GREY), 'eraser_pressed.png': solid(120, 60, GREY_P),
    'pen.png': solid(120, 60, BLUE), 'pen_pressed.png': solid(120, 60, BLUE_P),
    'delete.png': solid(50, 50, RED), 'delete_pressed.png': solid(50, 50, RED_P),
    'grid_delete.png': solid(50, 50, RED), 'grid_delete_p.png': solid(50, 50, RED_P),
    'scroll_up.png': solid(50, 50, BLUE), 'scroll_up_pressed.png': solid(50, 50, BLUE_P),
    'scroll_down.png': solid(50, 50, BLUE), 'scroll_down_pressed.png': solid(50, 50, BLUE_P),
    'photo_shoot.png': solid(80, 80, BLUE), 'photo_btn.png': solid(80, 80, BLUE),
    'photo_btn_pressed.png': solid(80, 80, BLUE_P),
    'camera_use_front.png': solid(60, 60, GREEN), 'camera_use_back.png': solid(60, 60, BLUE),
    'camera_use_front_disabled.png': solid(60, 60, GREY), 'camera_use_back_disabled.png': solid(60, 60, GREY),
    'single_background_small.png': solid(64, 64, PAPER), 'multiple_background.jpg': solid(64, 64, PAPER),
    'multiple_background_scroll.png': solid(64, 64, PAPER), 'two_screen_background.png': solid(64, 64, PAPER),
    'two_screen_edit_background.png': solid(64, 64, LIGHT), 'two_screen_doodle_frame.png': solid(64, 64, FRAME),
    'doodle_frame.png': solid(64, 64, FRAME), 'sig_locator_frame.png': solid(64, 64, FRAME),
    'bubble.png': solid(64, 32, LIGHT), 'record_informer.png': solid(32, 32, RED),
    'aa_round_pen_cap.png': disc(32),
}

os.makedirs(os.path.dirname(os.path.abspath(OUT)), exist_ok=True)
with zipfile.ZipFile(OUT, 'w', zipfile.ZIP_DEFLATED) as z:
    z.write(os.path.join(HERE, 'XSS.config'), 'XSS.config')
    for name in sorted(images):
        info = zipfile.ZipInfo(name, (2020, 1, 1, 0, 0, 0))
        z.writestr(info, images[name], zipfile.ZIP_DEFLATED)
