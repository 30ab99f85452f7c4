import threading

import debugpy

threading.Thread(target=threading.Event().wait, args=(10,), name="worker", daemon=True).start()
debugpy.breakpoint()
print("done")
